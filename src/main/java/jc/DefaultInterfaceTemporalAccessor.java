/*
 * Default range, get and query for a ThreeTen TemporalAccessor, built on the subclass's
 * isSupported and getLong. get checks getLong's value against range, so a value outside the
 * field's range or outside int throws. query answers null for zone id, chronology and precision
 * and hands any other query to the query itself.
 */
package jc;

import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalQueries;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.UnsupportedTemporalTypeException;
import org.threeten.bp.temporal.ValueRange;

public abstract class DefaultInterfaceTemporalAccessor implements TemporalAccessor {
  @Override
  abstract public long getLong(TemporalField field);

  @Override
  abstract public boolean isSupported(TemporalField field);

  @Override
  public <R> R query(TemporalQuery<R> query) {
    if (query == TemporalQueries.zoneId() ||
        query == TemporalQueries.chronology() ||
        query == TemporalQueries.precision()) {
      // This level has no zone, chronology or precision; DefaultInterfaceEra overrides this to
      // answer precision.
      return null;
    }
    return query.queryFrom(this);
  }

  @Override
  public ValueRange range(TemporalField field) {
    // ChronoField fields use their own range, and only when supported. Other fields refine their range
    // against this object.
    if (field instanceof ChronoField) {
      if (isSupported(field)) {
        return field.range();
      }
      throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
    }
    return field.rangeRefinedBy(this);
  }

  @Override
  public int get(TemporalField field) {
    // For example, a field with range 1 to 12 whose getLong returns 13 throws a DateTimeException.
    return range(field).checkValidIntValue(getLong(field), field);
  }
}
