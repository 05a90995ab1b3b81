package com.uu.uueeye.state;

import com.uu.model.RankedPoi;

public final class MarkerIconHelper {

	/**
	 * Chooses a value from rank, subRank and level and stores it with setCount. In the listed
	 * ranks only levels 2 and 4 change the value; any other level leaves it as it was. Unlisted
	 * ranks, and ranks 4 to 6 with an unlisted subRank, get the same fallback value whatever the
	 * level.
	 */
	public static void applyMarkerIcon(RankedPoi poi) {
		// A null poi is ignored.
		if (poi != null) {
			int level = poi.getLevel();
			int rank = poi.getRank();
			int subRank = poi.getSubRank();

			switch (rank) {
			case 1:
			case 2:
			case 3:
				if (2 == level) {
					poi.setCount(2130837535);
				} else if (4 == level) {
					poi.setCount(2130837667);
				}
				break;

			case 4:
			case 5:
			case 6:
				// subRank must match exactly, in steps of 10 from 20 to 120; for example, 25 falls
				// to the default.
				switch (subRank) {
				case 20:
					if (2 == level) {
						poi.setCount(2130837520);
					} else if (4 == level) {
						poi.setCount(2130837659);
					}
					break;
				case 30:
					if (2 == level) {
						poi.setCount(2130837521);
					} else if (4 == level) {
						poi.setCount(2130837660);
					}
					break;
				case 40:
					if (2 == level) {
						poi.setCount(2130837522);
					} else if (4 == level) {
						poi.setCount(2130837661);
					}
					break;
				case 50:
					if (2 == level) {
						poi.setCount(2130837523);
					} else if (4 == level) {
						poi.setCount(2130837662);
					}
					break;
				case 60:
					if (2 == level) {
						poi.setCount(2130837524);
					} else if (4 == level) {
						poi.setCount(2130837663);
					}
					break;
				case 70:
					if (2 == level) {
						poi.setCount(2130837525);
					} else if (4 == level) {
						poi.setCount(2130837664);
					}
					break;
				case 80:
					if (2 == level) {
						poi.setCount(2130837526);
					} else if (4 == level) {
						poi.setCount(2130837665);
					}
					break;
				case 90:
					if (2 == level) {
						poi.setCount(2130837527);
					} else if (4 == level) {
						poi.setCount(2130837666);
					}
					break;
				case 100:
					if (2 == level) {
						poi.setCount(2130837517);
					} else if (4 == level) {
						poi.setCount(2130837656);
					}
					break;
				case 110:
					if (2 == level) {
						poi.setCount(2130837518);
					} else if (4 == level) {
						poi.setCount(2130837657);
					}
					break;
				case 120:
					if (2 == level) {
						poi.setCount(2130837519);
					} else if (4 == level) {
						poi.setCount(2130837658);
					}
					break;
				default:
					poi.setCount(2130837528);
					break;
				}
				break;

			case 7:
			case 8:
				if (2 == level) {
					poi.setCount(2130837541);
				} else if (4 == level) {
					poi.setCount(2130837670);
				}
				break;
			case 11:
			case 13:
			case 15:
				if (2 == level) {
					poi.setCount(2130837536);
				} else if (4 == level) {
					poi.setCount(2130837668);
				}
				break;

			default:
				poi.setCount(2130837528);
				break;
			}
		}
	}
}
