// Stand-in of the host platform: reads a form's schema from metadata/<number>.json on the classpath.
package kd.bos.entity;

import java.util.Map;
import java.util.Scanner;

import kd.bos.dataentity.serialization.SerializationUtils;

public class EntityMetadataCache {
	@SuppressWarnings("unchecked")
	public static MainEntityType getDataEntityType(String number) {
		try (Scanner json = new Scanner(EntityMetadataCache.class.getResourceAsStream("/metadata/" + number + ".json"), "UTF-8")) {
			return new MainEntityType(number, SerializationUtils.fromJsonString(json.useDelimiter("\\A").next(), Map.class));
		}
	}
}
