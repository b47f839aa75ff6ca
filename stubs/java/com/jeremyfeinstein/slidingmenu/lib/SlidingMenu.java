// Stand-in for the SlidingMenu library: a left menu under the activity's content. toggle() or a
// horizontal swipe slides the content aside to show the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** attachToActivity: only the content slides; the title bar stays. */
	public static final int SLIDING_CONTENT = 1;
	/** setMode: the menu sits on the left. */
	public static final int LEFT = 0;
	/** setTouchModeAbove: a swipe anywhere on the content opens the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** setTouchModeAbove: only a swipe starting at the left edge opens the menu. */
	public static final int TOUCHMODE_MARGIN = 0;

	/** Lets the caller draw the menu differently while it opens (0 closed, 1 open). */
	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final FrameLayout behind;
	private final FrameLayout above;

	private Drawable shadow;
	private int shadowWidth;
	private int behindOffset;
	private boolean fadeEnabled;
	private float fadeDegree;
	private CanvasTransformer transformer;
	private int touchMode = TOUCHMODE_MARGIN;
	private final int marginWidth;
	private final int touchSlop;

	// 0 closed, 1 open; in between while dragged
	private float percentOpen;
	private float downX, downY, startOpen;
	private boolean dragging;
	private boolean downOnContent;

	public SlidingMenu(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		shadowWidth = (int) (10 * density);
		marginWidth = (int) (48 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		behind = new FrameLayout(context) {
			@Override
			protected void dispatchDraw(Canvas canvas) {
				if (transformer == null) {
					super.dispatchDraw(canvas);
					return;
				}
				canvas.save();
				transformer.transformCanvas(canvas, percentOpen);
				super.dispatchDraw(canvas);
				canvas.restore();
			}
		};
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOpen(0);
	}

	/** Drawn along the left edge of the content while it is slid aside. */
	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		if (shadow.getIntrinsicWidth() > 0) {
			shadowWidth = shadow.getIntrinsicWidth();
		}
		invalidate();
	}

	/** How much of the content stays visible at the right when the menu is open. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** With fading on, the menu is dimmed by fadeDegree when closed and clears as it opens. */
	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
		setOpen(percentOpen);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		setOpen(percentOpen);
	}

	public void setBehindCanvasTransformer(CanvasTransformer t) {
		transformer = t;
		behind.invalidate();
	}

	/** The menu always sits on the left, the only mode the app uses. */
	public void setMode(int mode) {
	}

	/** TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN: where a swipe may start to open the menu. */
	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	/**
	 * Moves the activity's content view (set by setContentView) into the sliding layer and puts this
	 * view, with the menu under it, in its place in the window.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored, and only the content view moves, as with SLIDING_CONTENT; in the
		// library, SLIDING_WINDOW slides the whole window, title bar included.
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contentParent.getChildCount() > 0) {
			View child = contentParent.getChildAt(0);
			contentParent.removeViewAt(0);
			above.addView(child);
		}
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the layout into the menu layer (so its ids are found through the activity once attached). */
	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
	}

	/** Opens the menu when closed, closes it otherwise. */
	public void toggle() {
		// This stub jumps straight to the new state, while the library animates the slide.
		setOpen(percentOpen > 0 ? 0 : 1);
	}

	// The distance the content travels: all of the width but the part left visible.
	private int range() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void setOpen(float p) {
		percentOpen = Math.max(0f, Math.min(1f, p));
		above.setTranslationX(percentOpen * range());
		behind.setVisibility(percentOpen > 0 ? VISIBLE : GONE);
		// This stub fades by making the menu view partly transparent, while the library paints a
		// black layer of that strength over it. For example, with fadeDegree 0.35 the alpha is
		// 0.65 when closed and 1 when open.
		behind.setAlpha(fadeEnabled ? 1f - fadeDegree * (1f - percentOpen) : 1f);
		behind.invalidate();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The menu is as wide as the part of the screen the content leaves when open.
		int width = Math.max(0, getMeasuredWidth() - behindOffset);
		behind.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setOpen(percentOpen);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && percentOpen > 0) {
			int left = (int) above.getTranslationX();
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		}
	}

	// A drag may start anywhere when open; when closed, anywhere in fullscreen mode, else at the edge.
	private boolean canStartDrag(float dx, float dy) {
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		if (startOpen > 0) {
			return dx < 0;
		}
		return dx > 0 && (touchMode == TOUCHMODE_FULLSCREEN || downX <= marginWidth);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startOpen = percentOpen;
			downOnContent = downX >= above.getTranslationX();
			dragging = false;
			// When open, the strip of content still visible does not take touches: a tap closes.
			return percentOpen > 0 && downOnContent;
		case MotionEvent.ACTION_MOVE:
			dragging = canStartDrag(ev.getX() - downX, ev.getY() - downY);
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startOpen = percentOpen;
			downOnContent = downX >= above.getTranslationX();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				dragging = canStartDrag(ev.getX() - downX, ev.getY() - downY);
			}
			if (dragging && range() > 0) {
				setOpen(startOpen + (ev.getX() - downX) / range());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// This stub settles on the nearer end at once, with no fling speed and no
				// animation; the library also weighs the swipe's velocity and scrolls smoothly.
				setOpen(percentOpen >= 0.5f ? 1 : 0);
			} else if (startOpen > 0 && downOnContent) {
				setOpen(0);
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
