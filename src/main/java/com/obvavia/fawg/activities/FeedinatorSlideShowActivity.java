/*
 * Inherits the core Feedinator slide show activity unchanged under this app's package.
 */
package com.obvavia.fawg.activities;

public class FeedinatorSlideShowActivity extends com.dradetia.core.activities.FeedinatorSlideShowActivity {

}
