/*
 * Stores three coefficient tables, quadratic, singular and scalar, in a Document2 that always has
 * its spelling flag set to false.
 */
package index;

public class Polynomial extends Document2{

    private short[][] coeffQuadratic;
    private short[][] coeffSingular;
    private short[] coeffScalar;
    
    public Polynomial(int len, short[][] coeffQuadratic, short[][] coeffSingular, short[] coeffScalar){
        super(false, len);
        // The arrays are kept by reference, and the getters return those same arrays, so any
        // change a caller makes to them alters this object.
        this.coeffQuadratic = coeffQuadratic;
        this.coeffSingular = coeffSingular;
        this.coeffScalar = coeffScalar;
    }
        
	public short[][] getCoeffQuadratic(){
		return coeffQuadratic;
	}

    public short[] getCoeffScalar(){
        return coeffScalar;
    }

	public short[][] getCoeffSingular(){
		return coeffSingular;
	}

}
