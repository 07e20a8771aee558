package jc;

import kc.e_2;
import kc.i_2;
import kc.j_2;
import kc.k_2;
import kc.m_2;
import kc.n_2;

public abstract class c_2 implements e_2 {
  @Override
  abstract public long getLong(i_2 field);

  @Override
  abstract public boolean isSupported(i_2 field);

  /**
   * Zone ID, chronology and precision answer null here; subclasses may override query to answer
   * them.
   */
  @Override
  public <R> R query(k_2<R> query) {
    if (query == j_2.zoneId() ||
        query == j_2.chronology() ||
        query == j_2.precision()) {
      return null;
    }
    return query.queryFrom(this);
  }

  @Override
  public n_2 range(i_2 field) {
    // kc.a_2 fields use their own range, and only when supported. Other fields refine their range
    // against this object.
    if (field instanceof kc.a_2) {
      if (isSupported(field)) {
        return field.range();
      }
      throw new m_2("Unsupported field: " + field);
    }
    return field.rangeRefinedBy(this);
  }

  @Override
  public int get(i_2 field) {
    // The long value passes through the field's range before it is returned as int.
    return range(field).checkValidIntValue(getLong(field), field);
  }
}
