package cn.briletia.common.json;

import java.io.Serializable;

/**
 * A bean read from a JSON object by JSONParser: each field takes the value of the key with its
 * name.
 */
public interface JSONBean extends Serializable {
}
