/*
 * Reports a game role to the role URL. It copies the type, user id, server id and name, and role
 * id, name and level from an MrRoleEntity into the base parameters.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrRoleEntity;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 角色信息上报
 */
public class RequestRoleData extends RequestData {
    private final MrRoleEntity role;

    public RequestRoleData(Context context, MrRoleEntity role) {
        super(context);
        this.role = role;
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.ROLE_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        // Each getter is read at build time and put unchanged, so the entity must be non-null and
        // filled in before the request is built.
        MrRequestMap params = super.buildRequestParams();
        params.put("type", role.getType());
        params.put("userid", role.getUserid());
        params.put("serverid", role.getServerId());
        params.put("servername", role.getServerName());
        params.put("roleid", role.getRoleId());
        params.put("rolename", role.getRoleName());
        params.put("rolelevel", role.getRoleLevel());
        return params;
    }
}
