/*
 * Describes one scrape job: either a path, or an Aggregation tagged with a numeric type, plus an
 * optional MainVideoInfo and a temp flag.
 */
package app.poster;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;

public class ScrapRequest {
	public ScrapRequest(String path) {
		this.path = path;
	}

	private ScrapRequest(int type, Aggregation aggregation) {
		this.type = type;
		this.aggregation = aggregation;
	}

	public ScrapRequest(Aggregation aggregation, boolean has) {
		// type becomes 1 when the flag is true and 2 when it is false; logo() uses 3, and the path
		// constructor leaves it at 0 with no aggregation.
		this(has ? 1 : 2, aggregation);
	}

	public ScrapRequest(Aggregation aggregate, MainVideoInfo mainVideoInfo,
			boolean isContent) {
		this(isContent ? 1 : 2, aggregate);
		this.mainVideoInfo = mainVideoInfo;
	}

	public ScrapRequest(Aggregation aggregation, boolean isContent,
			boolean isTemp) {
		this(aggregation, isContent);
		this.temp = isTemp;
	}

	public static ScrapRequest logo(Aggregation aggregation) {
		return new ScrapRequest(3, aggregation);
	}

	private boolean temp = false;
	private Aggregation aggregation;
	private String path;
	private MainVideoInfo mainVideoInfo = null;
	/**
	 * No setters exist for type or temp, so both stay as the constructor set them.
	 */
	private int type;

	public Aggregation getAggregation() {
		return aggregation;
	}

	public MainVideoInfo getMainVideoInfo() {
		return mainVideoInfo;
	}

	public String getPath() {
		return path;
	}


	public boolean isTemp() {
		return temp;
	}


	public void setAggregation(Aggregation aggregation) {
		this.aggregation = aggregation;
	}

	public void setMainVideoInfo(MainVideoInfo mainVideoInfo) {
		this.mainVideoInfo = mainVideoInfo;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getType() {
		return type;
	}

}
