package app.hooks;

import rx.exceptions.Exceptions;

/**
 * Customization point for error handling and value rendering.
 */
public abstract class ErrorHandler {
    /**
     * Receives errors that could not be delivered. Does nothing by default.
     *
     * @param throwable the error
     */
    @Deprecated
    public void handleError(Throwable throwable) {
    }

    /**
     * Renders a value for inclusion in an error message.
     * <p>
     * If rendering fails, a fallback based on the value's class name is returned.
     *
     * @param value The value to render.
     *
     * @return A rendered string representation of {@code value}.
     */
    public final String handleOnNextValueRendering(Object value) {
        try {
            return renderValue(value);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
        }

        return value.getClass().getName() + ".errorRendering";
    }

    /**
     * Implement to provide the value rendering for custom message formatting.
     *
     * @return The value string representation.
     *
     * @throws InterruptedException Implementations should pass through an {@link InterruptedException}
     */
    protected String renderValue(Object value) throws InterruptedException {
        return null;
    }
}
