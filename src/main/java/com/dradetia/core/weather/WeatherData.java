package com.dradetia.core.weather;

/**
 * Weather of an instance, one Entry a day as the WeatherItems table holds it (weather_projection).
 */
public class WeatherData {

	/**
	 * One day's weather. Every column is kept as text; day is seconds since the epoch, and
	 * heatIndex and windChill may be empty or "NA" when there is no value.
	 */
	public class Entry {

		private String id;
		private String instanceId;
		private String day;
		private String location;
		private String imageUrl;
		private String icon;
		private String skyIcon;
		private String tempHigh;
		private String tempLow;
		private String precipitation;
		private String heatIndex;
		private String windChill;
		private String summary;
		private String detail;
		private String active;

		/**
		 * The columns in weather_projection order.
		 */
		public Entry(String id, String instanceId, String day, String location, String imageUrl,
				String icon, String skyIcon, String tempHigh, String tempLow, String precipitation,
				String heatIndex, String windChill, String summary, String detail, String active) {
			this.id = id;
			this.instanceId = instanceId;
			this.day = day;
			this.location = location;
			this.imageUrl = imageUrl;
			this.icon = icon;
			this.skyIcon = skyIcon;
			this.tempHigh = tempHigh;
			this.tempLow = tempLow;
			this.precipitation = precipitation;
			this.heatIndex = heatIndex;
			this.windChill = windChill;
			this.summary = summary;
			this.detail = detail;
			this.active = active;
		}

		public String getDay() {
			return day;
		}

		public String getLocation() {
			return location;
		}

		/**
		 * Name of the icon file, without ".png", in the weather folder.
		 */
		public String getIcon() {
			return icon;
		}

		public String getTempHigh() {
			return tempHigh;
		}

		public String getTempLow() {
			return tempLow;
		}

		public String getPrecipitation() {
			return precipitation;
		}

		public String getHeatIndex() {
			return heatIndex;
		}

		public String getWindChill() {
			return windChill;
		}

		public String getSummary() {
			return summary;
		}
	}
}
