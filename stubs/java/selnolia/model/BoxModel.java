// Stand-in for the vendor SDK's box model under its other name (selnolia.model.BoxModel): the
// same model as devices.DeviceModel, which holds the behaviour.
package selnolia.model;

import android.content.Context;

import devices.DeviceModel;

public class BoxModel extends DeviceModel {

    private BoxModel(Context context, int modelCode) {
        super(context, modelCode);
    }

    public static BoxModel getModel(Context context) {
        return new BoxModel(context, getModelCode(context));
    }
}
