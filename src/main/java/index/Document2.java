/*
 * Extends BaseDocument with a document length that is set once at construction.
 */
package index;

public class Document2 extends base.BaseDocument{
    
    private int docLength;
    
    public Document2(boolean isSpelling, int len){
        super(isSpelling);
        docLength = len;
    }

    public int getDocLength(){
        return docLength;
    }
}
