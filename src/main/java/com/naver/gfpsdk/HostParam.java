/*
 * Collects host meta parameters as string key/value pairs through a Builder, then exposes them as
 * a map or as a JSON string. The Builder owns one MetaParamHolder that holds a HashMap, and build
 * wraps that same holder. A HostParam and its Builder therefore share one map, so later additions
 * through that Builder also appear in HostParams already built.
 */
package com.naver.gfpsdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.util.CollectionUtils;
import com.naver.gfpsdk.internal.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class HostParam implements Serializable {
    MetaParamHolder param;

    private HostParam(@NonNull MetaParamHolder param) {
        this.param = param;
    }

    public Map<String, String> getMetaParam() {
        return param.metaParam;
    }

    /**
     * 메타 파라미터를 JSON 문자열로 반환한다. 변환에 실패하면 빈 문자열을 반환한다.
     */
    public String getMetaParameter() {
        // An empty map serializes as {}, and a single entry k=v gives {"k":"v"}.
        try {
            JSONObject jsonObj = new JSONObject(param.metaParam);
            return jsonObj.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Keep
    public static final class Builder {
        MetaParamHolder param;

        public Builder() {
            param = new MetaParamHolder();
            param.metaParam = new HashMap<>();
        }

        public Builder addMetaParam(@NonNull String key, @NonNull String value) {
            // A pair with a blank key or a blank value is dropped without notice, and a repeated
            // key overwrites the earlier value.
            if (StringUtils.isNotBlank(key)) {
                if (StringUtils.isNotBlank(value)) {
                    param.metaParam.put(key, value);
                }
            }
            return this;
        }

        public Builder setMetaParam(@NonNull Map<String, String> metaParam) {
            // Entries are merged into what was added before rather than replacing it. Each entry
            // goes through addMetaParam, so the same blank filter applies.
            for (Map.Entry<String, String> entry :
                    (CollectionUtils.isEmpty(metaParam) ? new HashMap<String, String>() : metaParam).entrySet()) {
                addMetaParam(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public HostParam build() {
            return new HostParam(param);
        }

    }

    private static final class MetaParamHolder implements Serializable {
        private Map<String, String> metaParam;
    }
}
