/* Stand-in for the drag area library (com.doffman.dragarea, not served by any package registry):
 * its drag listener, under the obfuscated name the code uses. a(View, a) is onDrag. */
package com.doffman.dragarea;

import android.view.View;

public interface c {
	void a(View view, a event);
}
