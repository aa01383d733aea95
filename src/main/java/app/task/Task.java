/*
 * Empty generic base type for asynchronous results of type TResult.
 */
package app.task;

public abstract class Task<TResult> {

}
