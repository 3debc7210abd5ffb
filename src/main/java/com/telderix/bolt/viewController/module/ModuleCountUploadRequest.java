/*
 * Request that carries a list of per-route open counts; setRouteCounts stores the list it is given
 * without copying it.
 */
package com.telderix.bolt.viewController.module;

import com.telderix.bolt.domain.BaseRequest;
import java.util.List;

public class ModuleCountUploadRequest extends BaseRequest {
    private List<ModelModuleCount> routeCounts;

    public void setRouteCounts(List<ModelModuleCount> routeCounts) {
        this.routeCounts = routeCounts;
    }
}
