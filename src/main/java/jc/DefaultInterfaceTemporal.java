/*
 * Default methods for a ThreeTen Temporal. The subclass supplies field and unit support, getLong,
 * with by field, plus by unit and until. The adjuster and amount forms hand this object to the
 * adjuster or the amount, which builds the result from it, and minus by unit is built on plus by
 * unit.
 */
package jc;

import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.TemporalAdjuster;
import org.threeten.bp.temporal.TemporalAmount;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalUnit;

public abstract class DefaultInterfaceTemporal extends DefaultInterfaceTemporalAccessor
    implements Temporal {
  @Override
  abstract public boolean isSupported(TemporalField field);

  @Override
  abstract public boolean isSupported(TemporalUnit unit);

  @Override
  abstract public long getLong(TemporalField field);

  @Override
  public Temporal with(TemporalAdjuster adjuster) {
    // The adjuster builds the adjusted temporal from this one and returns it.
    return adjuster.adjustInto(this);
  }

  @Override
  abstract public Temporal with(TemporalField field, long newValue);

  @Override
  abstract public Temporal plus(long amountToAdd, TemporalUnit unit);

  @Override
  public Temporal plus(TemporalAmount amountToAdd) {
    // The amount decides which units to add to this temporal.
    return amountToAdd.addTo(this);
  }

  @Override
  public Temporal minus(TemporalAmount amount) {
    return amount.subtractFrom(this);
  }

  @Override
  abstract public long until(Temporal endExclusive, TemporalUnit unit);

  /**
   * For example, minus(5, DAYS) becomes plus(-5, DAYS).
   */
  @Override
  public Temporal minus(long amountToSubtract, TemporalUnit unit) {
    // -Long.MIN_VALUE overflows, so subtract in two steps
    return amountToSubtract == Long.MIN_VALUE ?
        plus(Long.MAX_VALUE, unit).plus(1, unit) : plus(-amountToSubtract, unit);
  }
}
