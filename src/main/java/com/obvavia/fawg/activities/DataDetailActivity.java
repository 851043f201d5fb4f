/*
 * Reuses the core detail screen unchanged under this app's package.
 */
package com.obvavia.fawg.activities;

public class DataDetailActivity extends com.dradetia.core.activities.DataDetailActivity
{
}
