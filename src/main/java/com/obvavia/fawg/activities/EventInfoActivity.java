/*
 * Reuses the core event info screen unchanged in this package.
 */
package com.obvavia.fawg.activities;

public class EventInfoActivity extends com.dradetia.core.activities.EventInfoActivity
{
}
