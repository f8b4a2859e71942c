/*
 * Checks how MachineRect places a 72x64 design rect centred at (72,64), from a 720-wide, 1280-high
 * design onto a screen, for each SCALETYPE and orientation. Scales, edges, centre and size are
 * compared as one array within 0.001.
 */
package a.b.c;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MachineRectTest {
	// a 480x1280 portrait screen against the 720x1280 design, with a 72x64 design rect at (36,32)..(108,96)
	static float[] place(SCALETYPE type, boolean landscape, int machineH, int machineW) {
		MachineRect rect = new MachineRect(type, landscape, machineH, machineW, 1280, 720);
		rect.setDesignRect(new DesignRect(72, 64, new MiddlePoint(72, 64)));
		return new float[] { rect.xscale(), rect.yscale(), rect.x1(), rect.x2(), rect.y1(), rect.y2(),
				rect.mx(), rect.my(), rect.width(), rect.height() };
	}

	@Test
	public void allScaleScalesEachAxisByItsOwnRatio() {
		float x = 480f / 720f;
		// ALLSCALE gives an x scale of 480/720 ≈ 0.667 and a y scale of 1280/1280 = 1. So the x
		// edges 36 and 108 become 24 and 72, while the y edges stay 32 and 96.
		assertArrayEquals(new float[] { x, 1, 36 * x, 108 * x, 32, 96, 72 * x, 64, 72 * x, 64 },
				place(SCALETYPE.SCALETYPE_ALLSCALE, false, 1280, 480), 0.001f);
	}

	@Test
	public void byWidthAndByHeightKeepTheAspect() {
		float x = 480f / 720f;
		assertArrayEquals(new float[] { x, x, 36 * x, 108 * x, 32 * x, 96 * x, 72 * x, 64 * x, 72 * x, 64 * x },
				place(SCALETYPE.SCALETYPE_BYWIDTH, false, 1280, 480), 0.001f);
		// BYHEIGHT takes 1280/1280 = 1 for both axes, so every value equals its design value.
		assertArrayEquals(new float[] { 1, 1, 36, 108, 32, 96, 72, 64, 72, 64 },
				place(SCALETYPE.SCALETYPE_BYHEIGHT, false, 1280, 480), 0.001f);
	}

	@Test
	public void landscapeSwapsTheScalesWhicheverSideIsGivenAsHeight() {
		float x = 480f / 720f;
		// In landscape the x scale is 1 and the y scale is 0.667, so the y edges 32 and 96 become
		// about 21.3 and 64, whichever order the screen sides are passed in.
		float[] expected = { 1, x, 36, 108, 32 * x, 96 * x, 72, 64 * x, 72, 64 * x };
		assertArrayEquals(expected, place(SCALETYPE.SCALETYPE_ALLSCALE, true, 480, 1280), 0.001f);
		assertArrayEquals(expected, place(SCALETYPE.SCALETYPE_ALLSCALE, true, 1280, 480), 0.001f);
	}
}
