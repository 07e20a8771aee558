/*
 * Adds maximum and minimum bounds, kept as unparsed strings, to a Results list of Movie objects.
 */
package api.movie;

import org.selmeza.other.Results;
import org.selmeza.kernel.movie.Movie;

public class ValueRange extends Results<Movie>{

	private String maximum;
	
	private String minimum;
	
	public String getMaximum(){
		return maximum;
	}
	
	public String getMinimum(){
		return minimum;
	}
	
	public void setMaximum(String StringMax){
		maximum = StringMax;
	}
	
	public void setMinimum(String StringMin){
		minimum = StringMin;
	}
}
