/*
 * Stand-in for the MidaRex SDK (only its Unity wrapper is in this tree; the SDK and its ad service
 * are not). Starter records the app id and settings; full and finish screens are plain blank dialogs,
 * shown only once the SDK was started; icons and banners are one plain View each, added over the
 * activity's content.
 */
package com.midarex;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

public final class MidaRex {
	public static final int CAUSE_NOT_STARTED = 1;
	public static final int CAUSE_DISMISSED_BY_APP = 2;

	static String appId;
	static String settings;

	private MidaRex() {
	}

	public static class Starter {
		private final String id;
		private int fullScreenOrientation, iconNumber, iconOrientation, iconPosition, iconSize;
		private boolean testMode;

		public Starter(Activity activity, String id) {
			this.id = id;
		}

		public Starter setFullScreenOrientation(int orientation) {
			fullScreenOrientation = orientation;
			return this;
		}

		public Starter setIconNumber(int number) {
			iconNumber = number;
			return this;
		}

		public Starter setIconOrientation(int orientation) {
			iconOrientation = orientation;
			return this;
		}

		public Starter setIconPosition(int position) {
			iconPosition = position;
			return this;
		}

		public Starter setIconSize(int size) {
			iconSize = size;
			return this;
		}

		public Starter setTestMode(boolean testMode) {
			this.testMode = testMode;
			return this;
		}

		public void start() {
			appId = id;
			settings = "fullScreenOrientation=" + fullScreenOrientation + " iconNumber=" + iconNumber
					+ " iconOrientation=" + iconOrientation + " iconPosition=" + iconPosition + " iconSize="
					+ iconSize + " testMode=" + testMode;
		}
	}

	public static class FullScreen {
		private static FullScreen shown;

		private final Activity activity;
		private MidaRexListener listener;
		private boolean noWait;
		private Dialog dialog;

		public FullScreen(Activity activity) {
			this.activity = activity;
		}

		public FullScreen setMidaRexListener(MidaRexListener listener) {
			this.listener = listener;
			return this;
		}

		public FullScreen setNoWait(boolean noWait) {
			this.noWait = noWait;
			return this;
		}

		public void show() {
			shown = open();
		}

		FullScreen open() {
			if (listener != null && !noWait) {
				listener.onStartWaiting(activity);
			}
			if (appId == null) {
				if (listener != null) {
					listener.onShowNotPossible(activity, CAUSE_NOT_STARTED);
				}
				return null;
			}
			dialog = new Dialog(activity);
			dialog.show();
			if (listener != null) {
				listener.onShow(activity);
			}
			return this;
		}

		void close() {
			dialog.dismiss();
			if (listener != null) {
				listener.onDismiss(activity, CAUSE_DISMISSED_BY_APP);
			}
		}

		public static void dismiss() {
			if (shown != null) {
				shown.close();
				shown = null;
			}
		}
	}

	public static class FinishScreen extends FullScreen {
		private static FullScreen shown;

		public FinishScreen(Activity activity) {
			super(activity);
		}

		@Override
		public void show() {
			shown = open();
		}

		public static void dismiss() {
			if (shown != null) {
				shown.close();
				shown = null;
			}
		}
	}

	/** One overlay View per kind, added over the activity's content. */
	static abstract class Overlay {
		private static final java.util.Map<Class<?>, View> shown = new java.util.HashMap<Class<?>, View>();

		final Activity activity;

		Overlay(Activity activity) {
			this.activity = activity;
		}

		abstract String describe();

		public void showOverlay() {
			remove(getClass());
			View view = new View(activity);
			view.setContentDescription(getClass().getSimpleName() + " " + describe());
			activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			shown.put(getClass(), view);
		}

		static void remove(Class<?> kind) {
			View view = shown.remove(kind);
			if (view != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}

		static void setVisible(Class<?> kind, boolean visible) {
			View view = shown.get(kind);
			if (view != null) {
				view.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}
	}

	public static class Icon extends Overlay {
		private int number, orientation, position, size;

		public Icon(Activity activity) {
			super(activity);
		}

		public Icon setIconNumber(int number) {
			this.number = number;
			return this;
		}

		public Icon setIconOrientation(int orientation) {
			this.orientation = orientation;
			return this;
		}

		public Icon setIconPosition(int position) {
			this.position = position;
			return this;
		}

		public Icon setIconSize(int size) {
			this.size = size;
			return this;
		}

		@Override
		String describe() {
			return "number=" + number + " orientation=" + orientation + " position=" + position + " size=" + size;
		}

		public static void dismissOverlay() {
			remove(Icon.class);
		}

		public static void makeOverlayVisible(boolean visible) {
			setVisible(Icon.class, visible);
		}
	}

	public static abstract class BannerBase extends Overlay {
		private boolean fitScreenWidth;
		private int position;

		BannerBase(Activity activity) {
			super(activity);
		}

		public BannerBase setBannerFitScreenWidth(boolean fit) {
			fitScreenWidth = fit;
			return this;
		}

		public BannerBase setBannerPosition(int position) {
			this.position = position;
			return this;
		}

		@Override
		String describe() {
			return "position=" + position + " fitScreenWidth=" + fitScreenWidth;
		}
	}

	public static class Banner extends BannerBase {
		public Banner(Activity activity) {
			super(activity);
		}

		public static void dismissOverlay() {
			remove(Banner.class);
		}

		public static void makeOverlayVisible(boolean visible) {
			setVisible(Banner.class, visible);
		}
	}

	public static class LargeBanner extends BannerBase {
		public LargeBanner(Activity activity) {
			super(activity);
		}

		public static void dismissOverlay() {
			remove(LargeBanner.class);
		}

		public static void makeOverlayVisible(boolean visible) {
			setVisible(LargeBanner.class, visible);
		}
	}

	public static class LandscapeBanner extends BannerBase {
		public LandscapeBanner(Activity activity) {
			super(activity);
		}

		public static void dismissOverlay() {
			remove(LandscapeBanner.class);
		}

		public static void makeOverlayVisible(boolean visible) {
			setVisible(LandscapeBanner.class, visible);
		}
	}
}
