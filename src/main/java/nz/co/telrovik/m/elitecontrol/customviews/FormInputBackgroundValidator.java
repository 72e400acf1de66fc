/*
 * Lets a form mark all its input backgrounds as valid or invalid with one call.
 */
package nz.co.telrovik.m.elitecontrol.customviews;

public interface FormInputBackgroundValidator {

    void setInputBackgroundsValid(boolean valid);
}
