/*
 * Default behaviour for a ThreeTen Era whose one field is ERA: the subclass supplies only
 * getValue, and get, getLong, query, adjustInto and getDisplayName all read ERA from it. Support
 * comes from isSupported, which the inherited range also consults. For fields other than ERA, get
 * goes through range and getLong, so any other ChronoField throws
 * UnsupportedTemporalTypeException, while fields of other types compute their own value.
 */
package jc;

import org.threeten.bp.chrono.Era;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalQueries;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.UnsupportedTemporalTypeException;

import java.util.Locale;

public abstract class DefaultInterfaceEra extends DefaultInterfaceTemporalAccessor
    implements Era {
  /**
   * The era's number; ERA reads it and adjustInto writes it.
   */
  @Override
  abstract public int getValue();

  /**
   * Among ChronoField fields only ERA is supported. Fields of other types decide support themselves.
   */
  @Override
  public boolean isSupported(TemporalField field) {
    if (field instanceof ChronoField) {
      return field == ChronoField.ERA;
    }
    // A null field gives false here rather than failing.
    return field != null && field.isSupportedBy(this);
  }

  @Override
  public int get(TemporalField field) {
    if (field == ChronoField.ERA) {
      return getValue();
    }
    // A field of another type must yield a value that fits its refined range as an int, or
    // checkValidIntValue throws.
    return range(field).checkValidIntValue(getLong(field), field);
  }

  @Override
  public long getLong(TemporalField field) {
    // Any other ChronoField field throws UnsupportedTemporalTypeException instead of reaching field.getFrom.
    if (field == ChronoField.ERA) {
      return getValue();
    } else if (field instanceof ChronoField) {
      throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
    }
    return field.getFrom(this);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <R> R query(TemporalQuery<R> query) {
    if (query == TemporalQueries.precision()) {
      // ERAS is the only unit an era holds.
      return (R) ChronoUnit.ERAS;
    }
    // an era carries no chronology, zone, offset, date or time
    if (query == TemporalQueries.chronology() || query == TemporalQueries.zone() || query == TemporalQueries.zoneId()
        || query == TemporalQueries.offset() || query == TemporalQueries.localDate() || query == TemporalQueries.localTime()) {
      return null;
    }
    // Any other query, such as a custom one, computes its answer from this era.
    return query.queryFrom(this);
  }

  @Override
  public Temporal adjustInto(Temporal temporal) {
    // Sets the target's ERA to this value, and the target decides whether that value is valid.
    return temporal.with(ChronoField.ERA, getValue());
  }

  @Override
  public String getDisplayName(TextStyle style, Locale locale) {
    // Formats this era on its own through a one-field formatter in the given style and locale,
    // which reads ERA back through getLong.
    return new DateTimeFormatterBuilder().appendText(ChronoField.ERA, style).toFormatter(locale).format(this);
  }
}
