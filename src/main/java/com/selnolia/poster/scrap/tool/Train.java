/*
 * Runs a chain of fallback steps ("carriages") and keeps the first non-null result. Each carriage
 * call runs its step only while no result is stored and the conductor has not been stopped, then
 * returns the train, so calls chain and run() reads the outcome. A step can finish early by
 * handing a non-null value to Conductor.submit, which throws on purpose; the carriage method
 * swallows that throw. Train.check throws to skip the rest of a step, and that exception is
 * swallowed too, so the next carriage still runs.
 */
package com.selnolia.poster.scrap.tool;

public class Train<Param, Result> {

    public static <T> Train<Void, T> create() {
        return new Train<>();
    }

    public static <P, R> Train<P, R> create(P param) {
        return new Train<>(param);
    }

    public interface ComprehensiveCarriage<Param, Result> {
        void patrol(Conductor<Result> conductor, Param param) throws Exception;
    }

    public interface BusinessCarriage<Result>{
        void patrol(Conductor<Result> conductor) throws Exception ;
    }

    public interface GoodsCarriage<Param, Result> {
        Result goods(Param param) throws Exception;
    }

    public interface PeopleCarriage<Result> {
        Result run() throws Exception;
    }

    private Conductor<Result> conductor = new Conductor<>();
    private Param param;

    public Train(Param param) {
        this.param = param;
    }

    public Train() {
    }

    public Train<Param, Result> carriage(BusinessCarriage<Result> carriage){
        // A thrown exception, including CarriageBrokenException, is ignored here and does not stop
        // the train; the step must call conductor.stop() itself to end the chain.
        if (!conductor.stop && conductor.goods == null) {
            try {
                carriage.patrol(conductor);
            } catch (Exception ignored) {
            }
        }
        return this;
    }

    public Train<Param, Result> carriage(ComprehensiveCarriage<Param, Result> carriage) {
        if (!conductor.stop && conductor.goods == null) {
            try {
                carriage.patrol(conductor, param);
            } catch (Exception ignored){

            }
        }
        return this;
    }

    public Train<Param, Result> carriage(GoodsCarriage<Param, Result> carriage){
        if (!conductor.stop && conductor.goods == null) {
            try {
                // A null return leaves goods empty, so the next carriage still runs.
                conductor.goods = carriage.goods(param);
            } catch (CarriageBrokenException e) {
                // Only from Goods and People carriages does CarriageBrokenException stop all later
                // carriages.
                conductor.stop();
            } catch (Exception ignored) {
            }
        }
        return this;
    }

    public Train<Param, Result> carriage(PeopleCarriage<Result> carriage){
        if (!conductor.stop && conductor.goods == null) {
            try {
                conductor.goods = carriage.run();
            } catch (CarriageBrokenException e) {
                conductor.stop();
            } catch (Exception ignored) {
            }
        }
        return this;
    }

    /**
     * Gives null when no carriage produced a value or the train was stopped first.
     */
    public Result run() {
        return conductor.goods;
    }

    /**
     * The thrown exception is caught by the carriage methods, so a false value just ends the
     * current step.
     */
    public static void check(boolean value) throws ConditionsNotSatisfiedException {
        if (!value) {
            throw new ConditionsNotSatisfiedException();
        }
    }

    public static class CarriageBrokenException extends Exception{
    }

    public static class ConditionsNotSatisfiedException extends Exception{
    }

    public static class Conductor<T> {
        private boolean stop = false;
        private T goods;

        /**
         * Submitting null does not throw, so the step keeps running. A non-null value throws an
         * Exception whose message is "Success", ending the step; the carriage method catches it
         * and the stored value then blocks all later carriages.
         */
        public void submit(T result) throws Exception {
            goods = result;
            if (result != null) {
                throw new Exception("Success");
            }
        }

        public void stop() {
            stop = true;
        }
    }
}
