/*
 * Cell layouts for list rows. A stored integer is read from settings under a key built from a data
 * type's prefix and turned into a constant by position. That constant is then mapped to a layout
 * resource id or checked for an image slot.
 */
package com.dradetia.core.menu;

import com.dradetia.core.ResourceIds.Layout;
import com.dradetia.core.util.SettingsStore;

public enum CellFormat implements Valued {

	None(0),
	Image_OneLine(1),
	Image_TwoLine(2),
	Image_ThreeLine(3),
	Image_ThreeLine_LineOneWrap(4),
	OneLine(5),
	TwoLine(6),
	ThreeLine(7),
	ThreeLine_LineOneWrap(8),
	OneLine_Link(9);

	private int value;

	private CellFormat(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

	public static final CellFormat DEFAULT = None;
	private static final CellFormat[] VALUES = CellFormat.values();

	/**
	 * Values run 0 to 9 in declaration order, so the index is both ordinal and value; any index
	 * outside that range, such as the -1 fallback, yields None instead of throwing.
	 */
	public static CellFormat fromIndex(int index) {
		CellFormat result = DEFAULT;
		try {
			result = VALUES[index];
		} catch (Exception e) { ;  }
		return result;
	}

	public static CellFormat loadForDataType(SettingsStore settingsStore, DataType dataType, int index) {
		return loadFromSettings(settingsStore, DataType.getSettingPrefix(dataType, index));
	}

	public static CellFormat loadFromSettings(SettingsStore settingsStore, String settingPrefix) {
		// Key is the prefix plus "CellFormat", e.g. prefix "Event" gives "EventCellFormat" and
		// List index 2 gives "List2CellFormat"; -1 is the fallback, which fromIndex turns into
		// None.
		int index = settingsStore.getInt(String.format("%1$sCellFormat", settingPrefix), -1);
		return CellFormat.fromIndex(index);
	}

    public static int toResourceId(CellFormat cellFormat) {
		final int result;
		switch (cellFormat) {

			case Image_OneLine:
				result = Layout.cell_image_oneline;
				break;

			case Image_TwoLine:
				result = Layout.cell_image_twoline;
				break;

			case Image_ThreeLine:
				result = Layout.cell_image_threeline;
				break;

			case Image_ThreeLine_LineOneWrap:
				result = Layout.cell_image_threeline_lineonewrap;
				break;

			case OneLine:
				result = Layout.cell_oneline;
				break;

			case TwoLine:
				result = Layout.cell_twoline;
				break;

			case ThreeLine:
				result = Layout.cell_threeline;
				break;

			case ThreeLine_LineOneWrap:
				result = Layout.cell_threeline_lineonewrap;
				break;

			case OneLine_Link:
				result = Layout.cell_oneline_link;
				break;

			case None:
				result = Layout.cell_blank;
				break;

			// Reached only by a constant with no case of its own; it falls back to the None
			// layout, and the -1 branch stops the recursion if DEFAULT itself ever lands here.
			default:
				result = (cellFormat == DEFAULT) ? -1 : toResourceId(DEFAULT);
				break;
		}

		return result;

	}

	public static boolean hasImage (CellFormat cellFormat) {
		final boolean result;
		switch (cellFormat) {
			case OneLine:
			case TwoLine:
			case ThreeLine:
			case ThreeLine_LineOneWrap:
			case OneLine_Link:
				result = false;
				break;
			// None and every Image_ format count as having an image.
			default:
				result = true;
				break;
		}
		return result;
	}
}
