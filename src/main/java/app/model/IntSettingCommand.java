/*
 * Declares no members; everything it offers is inherited from ParamHolder.
 */
package app.model;

public class IntSettingCommand extends ParamHolder {
}
