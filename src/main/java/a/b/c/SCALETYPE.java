/*
 * Chooses which screen-to-design ratios MachineRect.setDesignRect applies on each axis.
 */
package a.b.c;

/**
 * 设计矩形以某种方式按比例缩放以适应机器矩形
 * SCALETYPE_BYWIDTH：按宽度缩放，长度和宽度都以宽度缩放
 * SCALETYPE_ALLSCALE：长度和宽度都将按各自比率缩放，无比例失调
 */
public enum SCALETYPE {
	SCALETYPE_BYWIDTH,
	SCALETYPE_BYHEIGHT,
	SCALETYPE_ALLSCALE
}
