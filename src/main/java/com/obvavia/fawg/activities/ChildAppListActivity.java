package com.obvavia.fawg.activities;

/**
 * Extends the core ChildAppListActivity.
 */
public class ChildAppListActivity extends com.dradetia.core.activities.ChildAppListActivity
{
}
