/*
 * Shows current weather for one place plus up to two forecast rows. The data comes either from a
 * list of entries handed to the constructor or from rows loaded for a location ID. With a list,
 * locationId is -1 and onCreateView calls showWeather at once. With a location ID, onCreateView
 * starts loader 0, whose CursorLoader queries the weather URI; onLoadFinished then turns the rows
 * into entries through populateEntries, which calls showWeather. showWeather fills the top views
 * from the first entry and rebuilds the forecast rows from the next two, removing rows it added
 * earlier so that a repeated load replaces them.
 */
package com.dradetia.core.fragments.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetia.core.ResourceIds;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.StringUtils;
import com.dradetia.core.weather.WeatherData;
import com.dradetia.core.weather.WeatherData.Entry;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

public class WeatherPopup extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private RelativeLayout rootLayout;
    private TextView cityLabel;
    private ImageButton closeButton;

    private ImageView weatherImage;
    private TextView temperatureLabel;
    private TextView chillLabel;
    private TextView chillValueLabel;
    private TextView precipitationLabel;
    private TextView detailLabel;
    private LinearLayout forecastContainer;
    /**
     * Holds the rows added by showWeather, so the next call removes exactly these and not the
     * layout's own children.
     */
    private Vector<View> forecastRows = new Vector<View>();

    /**
     * Index 0 holds the current conditions, and indexes 1 and 2 feed the forecast rows.
     * populateEntries replaces the whole list.
     */
    private Vector<Entry> weatherEntries;
    private String language;
    private String packageName;
    /**
     * -1 marks list mode; any other value makes onCreateView load rows for that location. Passing
     * -1 to the location constructor leaves weatherEntries null, so showWeather returns at once.
     */
    private long locationId;

    /**
     * The zone ID used to turn forecast timestamps into a weekday. TimeZone.getTimeZone falls back
     * to GMT for an ID it does not recognise.
     */
    private String timeZoneId;

    /**
     * The activity context from the constructor, used for the inflater service and the
     * CursorLoader. It is null only after the empty constructor.
     */
    private Context context;

    View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // close dialog
            getDialog().dismiss();
        }
    };

    /**
     * The system rebuilds a shown popup through this constructor when its activity restarts. What
     * the other constructors set is gone then, so that one closes at once.
     */
    public WeatherPopup() {
    }

    public WeatherPopup(Context activityContext, Vector<Entry> entries, String language, String timeZone) {
        this.weatherEntries = entries;
        this.language = language;
        this.context = activityContext;
        this.timeZoneId = timeZone;
        this.packageName = activityContext.getPackageName();
        // Marks list mode so that onCreateView skips the loader.
        this.locationId = -1;
    }

    public WeatherPopup(Context activityContext, long locationId, String language, String timeZone) {
        this.locationId = locationId;
        this.language = language;
        this.context = activityContext;
        this.timeZoneId = timeZone;
        this.packageName = activityContext.getPackageName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (this.context == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(2));

        View view = inflater.inflate(ResourceIds.Layout.weather_popup, container);

        // set size to fit content
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        this.cityLabel = (TextView) view.findViewById(ResourceIds.Id.weather_popup_city_label);

        this.closeButton = (ImageButton) view.findViewById(ResourceIds.Id.weather_popup_close);

        this.closeButton.setOnClickListener(closeListener);

        this.weatherImage = (ImageView) view.findViewById(ResourceIds.Id.weather_image);

        this.temperatureLabel = (TextView) view.findViewById(ResourceIds.Id.weather_popup_temperature_label);

        this.chillLabel = (TextView) view.findViewById(ResourceIds.Id.weather_popup_index_chill_label);

        this.chillValueLabel = (TextView) view.findViewById(ResourceIds.Id.weather_popup_index_chill_value_label);

        this.precipitationLabel = (TextView) view.findViewById(ResourceIds.Id.weather_popup_precipitation_value_label);

        this.detailLabel = (TextView) view.findViewById(ResourceIds.Id.weather_popup_detail_label);

        this.forecastContainer = (LinearLayout) view.findViewById(ResourceIds.Id.weather_popup_container);

        this.rootLayout = (RelativeLayout) view.findViewById(ResourceIds.Id.weather_dialog_layout_root);

        // In loader mode the views are filled later, when onLoadFinished runs; until then they
        // show whatever the layout defines.
        if (this.locationId != -1) {
            getLoaderManager().initLoader(0, null, this);
        } else {
            this.showWeather();
        }

        return view;
    }

    private void showWeather() {
        // Nothing changes when there are no entries, so an empty load leaves the earlier content
        // on screen.
        if (this.weatherEntries == null || this.weatherEntries.isEmpty()) {
            return;
        }

        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Entry entry = this.weatherEntries.get(0);

        if (entry != null) {
            this.cityLabel.setText(entry.getLocation());

            // show icon
            String path = String.format("%1$s/weather/%2$s.png",
                    FileUtils.getStorageDirectory(getActivity(), true).getPath(),
                    entry.getIcon());
            // decodeFile returns null for a missing or unreadable file, which clears the image
            // instead of throwing.
            Bitmap bitmap = BitmapFactory.decodeFile(path);

            this.weatherImage.setImageBitmap(bitmap);

            String highValue = entry.getTempHigh();
            String lowValue = entry.getTempLow();

            // The temperature is shown as high/low; for example "75" and "60" give "75/60".
            this.temperatureLabel.setText(highValue + "/" + lowValue);

            // Both labels are made visible first, so that an earlier call which hid them does not
            // leave them hidden.
            this.chillLabel.setVisibility(View.VISIBLE);
            this.chillValueLabel.setVisibility(View.VISIBLE);

            // show heat index or wind chill depending on which value we have. if both have values, heat index wins
            if (!StringUtils.isEmpty(entry.getHeatIndex()) && !entry.getHeatIndex().equalsIgnoreCase("NA")) {
                this.chillLabel.setText("Heat Index");
                this.chillValueLabel.setText(entry.getHeatIndex());
            } else if (!StringUtils.isEmpty(entry.getWindChill()) && !entry.getWindChill().equalsIgnoreCase("NA")) {
                this.chillLabel.setText("Wind Chill");
                this.chillValueLabel.setText(entry.getWindChill());
            } else {
                // hide chill values since we have neither a heat index or a wind chill value
                this.chillLabel.setVisibility(View.INVISIBLE);
                this.chillValueLabel.setVisibility(View.INVISIBLE);
            }

            // The raw precipitation value gets a percent sign, so "30" becomes "30%".
            this.precipitationLabel.setText(entry.getPrecipitation() + "%");
            this.detailLabel.setText(entry.getSummary());
        }

        for (View oldRow : this.forecastRows) {
            this.forecastContainer.removeView(oldRow);
        }
        this.forecastRows.clear();

        Resources resources = getResources();
        final float scale = resources.getDisplayMetrics().density;

        // Only indexes 1 and 2 are read, as far as weatherEntries reaches.
        for (int i = 1; i < 3 && i < this.weatherEntries.size(); i++) {
            entry = this.weatherEntries.get(i);

            if (entry != null) {
                // Day is treated as seconds and must be decimal digits, the form populateEntries
                // writes; otherwise Integer.valueOf throws NumberFormatException. Multiplying by
                // 1000L keeps the arithmetic in long, so 2,000,000,000 seconds becomes
                // 2,000,000,000,000 ms without int overflow.
                long forecastTime = Integer.valueOf(entry.getDay()) * 1000L;
                TimeZone timeZone = TimeZone.getTimeZone(this.timeZoneId);
                Calendar calendar = new GregorianCalendar(timeZone);
                calendar.setTimeInMillis(forecastTime);
                String dayString = null;

                // Maps Calendar's weekday in the given zone to the short label for the row;
                // Tuesday and Thursday use four letters.
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        dayString = "Sun";
                        break;

                    case Calendar.MONDAY:
                        dayString = "Mon";
                        break;

                    case Calendar.TUESDAY:
                        dayString = "Tues";
                        break;

                    case Calendar.WEDNESDAY:
                        dayString = "Wed";
                        break;

                    case Calendar.THURSDAY:
                        dayString = "Thurs";
                        break;

                    case Calendar.FRIDAY:
                        dayString = "Fri";
                        break;

                    case Calendar.SATURDAY:
                        dayString = "Sat";
                        break;
                }

                // Inflated without a parent, so the layout params are set by hand: full width and
                // 40dp high, which is 80px at density 2.0.
                View row = layoutInflater.inflate(ResourceIds.Layout.weather_row, null);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (40 * scale + 0.5f));

                row.setLayoutParams(layoutParams);

                TextView dayLabel = (TextView) row.findViewById(ResourceIds.Id.weather_popup_row_day_label);
                dayLabel.setVisibility(View.VISIBLE);

                if (!StringUtils.isEmpty(dayString)) {
                    dayLabel.setText(dayString);
                }

                ImageView imageView = (ImageView) row.findViewById(ResourceIds.Id.weather_row_image);
                String path = String.format("%1$s/weather/%2$s.png",
                        FileUtils.getStorageDirectory(getActivity(), true).getPath(),
                        entry.getIcon());
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                imageView.setImageBitmap(bitmap);

                String highValue = entry.getTempHigh();
                String lowValue = entry.getTempLow();

                TextView highLowLabel = (TextView) row.findViewById(ResourceIds.Id.weather_popup_row_high_low_label);
                highLowLabel.setText(highValue + "/" + lowValue);

                TextView summaryLabel = (TextView) row.findViewById(ResourceIds.Id.weather_popup_row_summary_label);
                summaryLabel.setText(entry.getSummary());

                // Each row is inserted at child index i, so forecast 1 lands at index 1 and
                // forecast 2 at index 2, after whatever the container holds at index 0.
                this.forecastContainer.addView(row, i);
                this.forecastRows.add(row);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final Resources resources = getResources();

        final String sortClause = resources.getString(ResourceIds.String.weather_sort);

        // Queries the weather URI filled with the package name and locationId, using the
        // projection and sort order from resources. The selection is null, so every row the URI
        // returns is used.
        return new CursorLoader(this.context,
                Uri.parse(String.format(resources.getString(ResourceIds.String.weather_uri),
                        this.packageName,
                        this.locationId)),
                resources.getStringArray(ResourceIds.Projection.weather_projection),
                null,
                null,
                sortClause);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Runs each time the loader delivers a cursor, including after the data changes, so
        // showWeather can run more than once.
        populateFromLoader(loader, data);
    }

    /**
     * There is nothing to release here: populateEntries copies each row into an Entry, so no
     * cursor reference is kept.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public void populateFromLoader(Loader<Cursor> loader, Cursor cursor) {
        this.populateEntries(cursor);
    }

    /**
     * The cursor belongs to the CursorLoader, which closes it; this method only reads from it.
     */
    public void populateEntries(Cursor cursor) {
        // A fresh list is created on every call, so a new load replaces the old entries instead of
        // appending to them.
        this.weatherEntries = new Vector<Entry>();

        // With no rows the list stays empty and showWeather is not called, which leaves the
        // previous display in place.
        if (cursor.moveToFirst()) {
            WeatherData weatherData = new WeatherData();
            do {
                // The numeric columns ID, InstanceID, Day and Active are read as int and turned
                // into strings, so Day later parses back cleanly with Integer.valueOf.
                Entry entry = weatherData.new Entry(
                        Integer.toString(cursor.getInt(cursor.getColumnIndex("ID"))),
                        Integer.toString(cursor.getInt(cursor.getColumnIndex("InstanceID"))),
                        Integer.toString(cursor.getInt(cursor.getColumnIndex("Day"))),
                        cursor.getString(cursor.getColumnIndex("Location")),
                        cursor.getString(cursor.getColumnIndex("ImageURL")),
                        cursor.getString(cursor.getColumnIndex("Icon")),
                        cursor.getString(cursor.getColumnIndex("SkyIcon")),
                        cursor.getString(cursor.getColumnIndex("TempHigh")),
                        cursor.getString(cursor.getColumnIndex("TempLow")),
                        cursor.getString(cursor.getColumnIndex("Precipitation")),
                        cursor.getString(cursor.getColumnIndex("HeatIndex")),
                        cursor.getString(cursor.getColumnIndex("WindChill")),
                        cursor.getString(cursor.getColumnIndex("Summary")),
                        cursor.getString(cursor.getColumnIndex("Detail")),
                        Integer.toString(cursor.getInt(cursor.getColumnIndex("Active"))));

                this.weatherEntries.addElement(entry);
            } while (cursor.moveToNext());

            Entry entry = this.weatherEntries.get(0);
            this.showWeather();
        }
    }
}
