package jc;

import hc.j_2;

import ic.o_2;

import java.util.Locale;

import kc.i_2;
import kc.k_2;
import kc.m_2;

public abstract class a_2 extends c_2
    implements j_2 {
  @Override
  abstract public int getValue();

  /**
   * Among kc.a_2 fields only ERA is supported. Fields of other types decide support themselves.
   */
  @Override
  public boolean isSupported(i_2 field) {
    if (field instanceof kc.a_2) {
      return field == kc.a_2.ERA;
    }
    return field != null && field.isSupportedBy(this);
  }

  @Override
  public int get(i_2 field) {
    // ERA is returned directly from getValue, without the range check.
    if (field == kc.a_2.ERA) {
      return getValue();
    }
    return range(field).checkValidIntValue(getLong(field), field);
  }

  @Override
  public long getLong(i_2 field) {
    // Any other kc.a_2 field throws m_2 instead of reaching field.getFrom.
    if (field == kc.a_2.ERA) {
      return getValue();
    } else if (field instanceof kc.a_2) {
      throw new m_2("Unsupported field: " + field);
    }
    return field.getFrom(this);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <R> R query(k_2<R> query) {
    if (query == kc.j_2.precision()) {
      return (R) kc.b_2.ERAS;
    }
    // an era carries no chronology, zone, offset, date or time
    if (query == kc.j_2.chronology() || query == kc.j_2.zone() || query == kc.j_2.zoneId()
        || query == kc.j_2.offset() || query == kc.j_2.localDate() || query == kc.j_2.localTime()) {
      return null;
    }
    return query.queryFrom(this);
  }

  @Override
  public kc.d_2 adjustInto(kc.d_2 temporal) {
    // Writes this value as ERA, so the target decides whether it accepts it.
    return temporal.with(kc.a_2.ERA, getValue());
  }

  @Override
  public String getDisplayName(o_2 style, Locale locale) {
    // Formats only the ERA field of this object, in the given style and locale.
    return new ic.d_2().appendText(kc.a_2.ERA, style).toFormatter(locale).format(this);
  }
}
