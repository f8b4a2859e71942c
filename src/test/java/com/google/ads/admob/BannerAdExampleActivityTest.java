package com.google.ads.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdExampleActivityTest {

	@Test
	public void opensOnItsLayoutAndRequestsItsBanner() {
		Activity screen = Robolectric.setupActivity(BannerAdExampleActivity.class);
		assertNotNull(screen.findViewById(com.zenratra.unity.R.id.Login));
		ViewGroup banner = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(1);
		assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
		assertSame(screen, BannerAdExampleActivity.instance());
	}
}
