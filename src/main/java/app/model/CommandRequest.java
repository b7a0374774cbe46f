/*
 * Adds nothing of its own; all state and behavior come from ParamHolder.
 */
package app.model;

public class CommandRequest extends ParamHolder {
}
