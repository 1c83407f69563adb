// Stand-in for the platform's form view: one data object and the view state.
package kd.bos.stub;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;

public class FormView implements IFormView, IClientViewProxy, IDataModel {
    private final DynamicObject dataEntity;
    private final Map<String, Object> viewState = new HashMap<>();

    public FormView(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    @Override
    public <T> T getService(Class<T> type) {
        return type.cast(this);
    }

    @Override
    public Object getViewState(String key) {
        return viewState.get(key);
    }

    /**
     * Sets a view state value; null removes it.
     */
    @Override
    public void postBack(String key, Object value) {
        if (value == null) {
            viewState.remove(key);
        } else {
            viewState.put(key, value);
        }
    }

    @Override
    public DynamicObject getDataEntity() {
        return dataEntity;
    }
}
