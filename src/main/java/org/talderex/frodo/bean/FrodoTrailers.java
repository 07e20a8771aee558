/*
 * Wraps a list of FrodoVideo trailers behind a getter and setter that store the list reference
 * unchanged.
 */
package org.talderex.frodo.bean;

import java.util.List;

public class FrodoTrailers {
    private List<FrodoVideo> trailers;

    public List<FrodoVideo> getTrailers() {
        return trailers;
    }

    public void setTrailers(List<FrodoVideo> trailers) {
        this.trailers = trailers;
    }
}
