/*
 * Inherits the core Feedinator story activity unchanged under this app's package.
 */
package com.obvavia.fawg.activities;

public class FeedinatorStoryActivity extends com.dradetia.core.activities.FeedinatorStoryActivity {

}
