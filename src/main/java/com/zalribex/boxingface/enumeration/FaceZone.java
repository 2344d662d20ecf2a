/*
 * Counts hits per zone of a 3x3 grid over the face. The counters are shared static fields. Each
 * constant overrides getCont and incCont to read or bump its own counter. The getTopLeft-style
 * getters read any counter from any constant. reset zeroes everything between rounds, and
 * minHitCont reports the lowest count across zones.
 */
package com.zalribex.boxingface.enumeration;

public enum FaceZone {

	TOP_LEFT {
		@Override
		public int getCont() {
			return topLeft;
		}

		@Override
		public void incCont() {
			topLeft++;
		}
	},
	TOP_MIDDLE {
		@Override
		public int getCont() {
			return topMiddle;
		}

		@Override
		public void incCont() {
			topMiddle++;
		}
	},
	TOP_RIGHT {
		@Override
		public int getCont() {
			return topRight;
		}

		@Override
		public void incCont() {
			topRight++;
		}
	},
	MIDDLE_LEFT {
		@Override
		public int getCont() {
			return middleLeft;
		}

		@Override
		public void incCont() {
			middleLeft++;
		}
	},
	MIDDLE_MIDDLE {
		@Override
		public int getCont() {
			return middleMiddle;
		}

		@Override
		public void incCont() {
			middleMiddle++;
		}
	},
	MIDDLE_RIGHT {
		@Override
		public int getCont() {
			return middleRight;
		}

		@Override
		public void incCont() {
			middleRight++;
		}
	},
	BOTTOM_LEFT {
		@Override
		public int getCont() {
			return bottomLeft;
		}

		@Override
		public void incCont() {
			bottomLeft++;
		}
	},
	BOTTOM_MIDDLE {
		@Override
		public int getCont() {
			return bottomMiddle;
		}

		@Override
		public void incCont() {
			bottomMiddle++;
		}
	},
	BOTTOM_RIGHT {
		@Override
		public int getCont() {
			return bottomRight;
		}

		@Override
		public void incCont() {
			bottomRight++;
		}
	};

	/**
	 * One set of counters for the whole enum, not one per constant; values persist until reset is
	 * called.
	 */
	private static int topLeft = 0, topMiddle = 0, topRight = 0, middleLeft = 0, middleMiddle = 0, middleRight = 0,
			bottomLeft = 0, bottomMiddle = 0, bottomRight = 0;

	public int getCont() {
		return 0;
	}

	public void incCont() {

	}

	public int getTopLeft() {
		return topLeft;
	}

	public int getTopMiddle() {
		return topMiddle;
	}

	public int getTopRight() {
		return topRight;
	}

	public int getMiddleLeft() {
		return middleLeft;
	}

	public int getMiddleMiddle() {
		return middleMiddle;
	}

	public int getMiddleRight() {
		return middleRight;
	}

	public int getBottomLeft() {
		return bottomLeft;
	}

	public int getBottomMiddle() {
		return bottomMiddle;
	}

	public int getBottomRight() {
		return bottomRight;
	}

	public static void reset() {

		topLeft = 0;
		topMiddle = 0;
		topRight = 0;
		middleLeft = 0;
		middleMiddle = 0;
		middleRight = 0;
		bottomLeft = 0;
		bottomMiddle = 0;
		bottomRight = 0;

	}

	/**
	 * Finds the smallest zone count by testing res = 0, 1, 2, … until some zone matches. With
	 * counts whose minimum is 2, res goes 0, 1, 2 and returns 2. This terminates because counts
	 * start at zero and only increase.
	 */
	public static int minHitCont() {

		int res = 0;
		boolean ended = false;

		while (!ended) {

			for (FaceZone zone : FaceZone.values())
				if (zone.getCont() == res) {
					ended = true;
					break;
				}

			if (!ended)
				res++;

		}

		return res;

	}

}
