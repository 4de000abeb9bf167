/*
 * Stores a Map<String, Object> entity attribute as a JSON string column and reads it back with
 * Jackson. A null map is written as null and a blank column is read as null. Any JSON failure is
 * logged with the offending value and rethrown as IllegalArgumentException.
 */
package inc.yukawa.chain.security.data.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Converter
public class MapJsonConverter implements AttributeConverter<Map<String, Object>, String> {

    private static final Logger LOG = LoggerFactory.getLogger(MapJsonConverter.class);

    /**
     * The anonymous subclass keeps the full generic type, so readValue builds a Map<String,
     * Object> instead of a raw type.
     */
    private static final TypeReference<Map<String, Object>> TYPE_REFERENCE = new TypeReference<>() {
    };

    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * The mapper is static, so a call here replaces it for every converter instance, including
     * ones already created.
     */
    public void setMapper(ObjectMapper mapper) {
        MapJsonConverter.mapper = mapper;
    }

    @Override
    public String convertToDatabaseColumn(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        try {
            return mapper.writeValueAsString(map);
        } catch (JsonProcessingException e) {
            LOG.error("Unable to serialize as JSON the map: {}", map);
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public Map<String, Object> convertToEntityAttribute(String val) {
        // Both "" and "   " return null, while an empty map is written as "{}" and read back as an
        // empty map, so only null round-trips to null.
        if (StringUtils.isBlank(val)) {
            return null;
        }
        try {
            return mapper.readValue(val, TYPE_REFERENCE);
        } catch (JsonProcessingException e) {
            LOG.error("Unable to deserialize as JSON the string: {}", val);
            throw new IllegalArgumentException(e);
        }
    }
}
