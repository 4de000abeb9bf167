/*
 * Checks that MapJsonConverter round-trips a map through its JSON column text, gives null for a
 * null map and for blank text, and throws IllegalArgumentException on malformed JSON.
 */
package inc.yukawa.chain.security.data.converter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MapJsonConverterTest {

	private final MapJsonConverter converter = new MapJsonConverter();

	@Test
	void convertsBothWaysAndRejectsBadJson() {
		// Equality with the original map requires 3 to come back as an Integer and the roles as an
		// equal List.
		Map<String, Object> map = Map.of("roles", List.of("admin"), "age", 3);
		assertEquals(map, converter.convertToEntityAttribute(converter.convertToDatabaseColumn(map)));
		assertNull(converter.convertToDatabaseColumn(null));
		assertNull(converter.convertToEntityAttribute(" "));
		assertThrows(IllegalArgumentException.class, () -> converter.convertToEntityAttribute("{oops"));
	}
}
