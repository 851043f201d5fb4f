/* Stand-in for the drag area library (com.doffman.dragarea, not served by any package registry):
 * its drag event, under the obfuscated names the code uses. b() is the action (1 started, 3 drop,
 * 4 ended), a() the bundle given when the drag started, c() and d() the x and y of the touch in
 * the listening view. */
package com.doffman.dragarea;

import android.os.Bundle;

public class a {
	public static final int ACTION_DRAG_STARTED = 1;
	public static final int ACTION_DROP = 3;
	public static final int ACTION_DRAG_ENDED = 4;

	private final int action;
	private final Bundle data;
	private final int x;
	private final int y;

	a(int action, Bundle data, int x, int y) {
		this.action = action;
		this.data = data;
		this.x = x;
		this.y = y;
	}

	public int b() {
		return action;
	}

	public Bundle a() {
		return data;
	}

	public int c() {
		return x;
	}

	public int d() {
		return y;
	}
}
