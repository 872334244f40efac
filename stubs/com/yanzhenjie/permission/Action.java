// Stand-in for AndPermission's Action (com.yanzhenjie.permission), which no registry serves: the
// callback that AndPermission's request hands the list of requested permissions.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
