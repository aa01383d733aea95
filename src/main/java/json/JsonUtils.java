package json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.util.TypeUtils;

import model.JsonData;

/**
 * JSON of the device SDK's models. Keys are the field names as written (HbA1c, BloodMeasureHigh,
 * testTime), so fields are read and written directly rather than through getters.
 */
public class JsonUtils {
    public static final SerializeConfig WRITE = new SerializeConfig(true);
    public static final ParserConfig READ = new ParserConfig(true);

    public static String toJson(Object object) {
        return JSON.toJSONString(object, WRITE);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return JSON.parseObject(json, type, READ);
    }

    public static <T> T parseData(JsonData data, Class<T> type) {
        return data == null ? null : TypeUtils.cast(data.value, type, READ);
    }
}
