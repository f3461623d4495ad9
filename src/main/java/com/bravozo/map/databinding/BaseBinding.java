package com.bravozo.map.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Shared part of the hand-written bindings (no data-binding compiler runs): the layouts bind no
 * variables, so the binding hooks of ViewDataBinding do nothing. Subclasses only look up views.
 */
public abstract class BaseBinding extends ViewDataBinding {

    protected BaseBinding(DataBindingComponent component, View root) {
        // The 0 is the count of observed local fields; none are tracked, so onFieldChange never
        // sees a change.
        super(component, root, 0);
        // Lets DataBindingUtil.getBinding(root) find this binding again.
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so executePendingBindings has nothing to run.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // False tells the caller that no variable with that id exists.
        return false;
    }
}
