/*
 * Lists the web links of one parent record. It keeps DataListView's loader wiring and listener
 * notification but replaces the query, the row views, the empty message and the tap action.
 * createLoader builds its own URI, projection and sort from link resources, so the query does not
 * depend on a loader id. populate adds one LinkItemView per row with 1 dp dividers between rows,
 * and a tap opens that row's URL.
 */
package com.dradetia.core.views;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.menu.DataType;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.SettingsStore;

public class LinksView extends DataListView {
    /**
     * Creates a list of the links of the given parent record.
     *
     */
    public LinksView(Context context, SettingsStore settings, String skinPath, long parentId, DataType parentDataType, int parentDataTypeIndex, String listName) {
        super(context, settings, skinPath, parentId, parentDataType, parentDataTypeIndex, listName);
    }

    @Override
    public String getEmptyListText() {
        // A single configurable message with no placeholder; the loader id plays no part.
        return this.getSettings().getString("NoRecordsDetailLinksList", "There are no links associated with this record.");
    }

    @Override
    public void onClick(View view) {
        // Views other than LinkItemView log the cast failure and are ignored; a link row's URL
        // goes to DisplayUtils.openUrl.
        LinkItemView linkView;
        try {
            linkView = (LinkItemView) view;
        } catch(ClassCastException _e) {
            _e.printStackTrace();
            return;
        }

        String dataUrl = linkView.getDataUrl();

        DisplayUtils.openUrl(this.getContext(), dataUrl);
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        Resources resources = this.getResources();
        String packageName = this.getContext().getPackageName();
        // The links_uri pattern takes the package name, parent id and parent data type; as in the
        // base loader, no selection is given.
        String url = String.format(resources.getString(ResourceIds.String.links_uri), packageName, this.getParentId(), this.getParentDataType());
        String[] projection = resources.getStringArray(ResourceIds.Projection.links_projection);
        String sort = resources.getString(ResourceIds.String.links_sort);
        return new CursorLoader(this.getContext(), Uri.parse(url), projection, null, null, sort);
    }

    @Override
    protected void populate(Loader<Cursor> loader, Cursor cursor) {
        this.setNumCells(cursor.getCount());

        if (!cursor.moveToFirst()) {
            this.showEmptyText();
        } else {
            int width = RelativeLayout.LayoutParams.FILL_PARENT;
            int height = DisplayUtils.dipToPixels(1,getContext());
            String color = this.getSettings().getString("DetailTextColor",
                    "#FF474747");
            int bgColor = ColorUtils.parseColor(color);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            // Rows are built as in the base list but from LinkItemView, with no gutter or header
            // hiding. Dividers go only between rows, and listeners are told the count even for an
            // empty list.
            LinkItemView rootView = new LinkItemView(this.getContext(), this.getSettings(), this.getSkinPath());

            do {
                LinkItemView itemView = new LinkItemView(rootView);

                itemView.bind(cursor);
                itemView.setOnClickListener(this);

                this.addView(itemView);

                if (cursor.getPosition() < cursor.getCount() - 1) {
                    View lineView = new View(this.getContext());
                    lineView.setLayoutParams(params);
                    lineView.setBackgroundColor(bgColor);
                    this.addView(lineView);
                }
            } while(cursor.moveToNext());
        }

        this.invalidate();

        this.notifyCellCountListeners();
    }
}
