/*
 * Chooses a drawable id for a RankedPoi and stores it with setCount. The choice depends on the
 * rank, then on the sub-rank for ranks 4 to 6, and finally on the level: level 2 takes the add_
 * image and level 4 takes the error_ image. For other levels the count is left unchanged, except
 * in the two default branches, which always set add_default.
 */
package com.uu.uueeye.state;

import com.uu.model.RankedPoi;
import com.uu.uueeye.R;

public final class MarkerIconHelper {

	public static void applyMarkerIcon(RankedPoi poi) {
		// A null poi is ignored and nothing is set.
		if (poi != null) {
			int level = poi.getLevel();
			int rank = poi.getRank();
			int subRank = poi.getSubRank();

			// Example: rank 5, sub-rank 60 and level 4 reach case 60 and set error_60. Rank 5,
			// sub-rank 60 and level 3 set nothing.
			switch (rank) {
			case 1:
			case 2:
			case 3:
				if (2 == level) {
					poi.setCount(R.drawable.add_light);
				} else if (4 == level) {
					poi.setCount(R.drawable.error_light);
				}
				break;

			case 4:
			case 5:
			case 6:
				switch (subRank) {
				case 20:
					if (2 == level) {
						poi.setCount(R.drawable.add_20);
					} else if (4 == level) {
						poi.setCount(R.drawable.error_20);
					}
					break;
				case 30:
					if (2 == level) {
						poi.setCount(R.drawable.add_30);
					} else if (4 == level) {
						poi.setCount(R.drawable.error_30);
					}
					break;
				case 40:
					if (2 == level) {
						poi.setCount(R.drawable.add_40);
					} else if (4 == level) {
						poi.setCount(R.drawable.error_40);
					}
					break;
				case 50:
					if (2 == level) {
						poi.setCount(R.drawable.add_50);
					} else if (4 == level) {
						poi.setCount(R.drawable.error_50);
					}
					break;
				case 60:
					if (2 == level) {
						poi.setCount(R.drawable.add_60);
					} else if (4 == level) {
						poi.setCount(R.drawable.error_60);
					}
					break;
				case 70:
					if (2 == level) {
						poi.setCount(R.drawable.add_70);
					} else if (4 == level) {
						poi.setCount(R.drawable.error_70);
					}
					break;
				case 80:
					if (2 == level) {
						poi.setCount(R.drawable.add_80);
					} else if (4 == level) {
						poi.setCount(R.drawable.error_80);
					}
					break;
				case 90:
					if (2 == level) {
						poi.setCount(R.drawable.add_90);
					} else if (4 == level) {
						poi.setCount(R.drawable.error_90);
					}
					break;
				case 100:
					if (2 == level) {
						poi.setCount(R.drawable.add_100);
					} else if (4 == level) {
						poi.setCount(R.drawable.error_100);
					}
					break;
				case 110:
					if (2 == level) {
						poi.setCount(R.drawable.add_110);
					} else if (4 == level) {
						poi.setCount(R.drawable.error_110);
					}
					break;
				case 120:
					if (2 == level) {
						poi.setCount(R.drawable.add_120);
					} else if (4 == level) {
						poi.setCount(R.drawable.error_120);
					}
					break;
				// With rank 4, 5 or 6, any sub-rank other than 20 through 120 in steps of ten gets
				// add_default, whatever the level.
				default:
					poi.setCount(R.drawable.add_default);
					break;
				}
				break;

			// Ranks 7 and 8 share the speed images.
			case 7:
			case 8:
				if (2 == level) {
					poi.setCount(R.drawable.add_speed);
				} else if (4 == level) {
					poi.setCount(R.drawable.error_speed);
				}
				break;
			// Ranks 11, 13 and 15 share the photo images.
			case 11:
			case 13:
			case 15:
				if (2 == level) {
					poi.setCount(R.drawable.add_photo);
				} else if (4 == level) {
					poi.setCount(R.drawable.error_photo);
				}
				break;

			// Any other rank, for example 0, 9, 10, 12, 14 or 16, gets add_default for every
			// level.
			default:
				poi.setCount(R.drawable.add_default);
				break;
			}
		}
	}
}
