/*
 * A generic wrapper whose single field holds a payload of the type T the caller chooses.
 */
package gmcc.g5.retrofit.entity;

/**
 * The G5 platform's reply: the payload is in retObj. A refused request is an HTTP error instead.
 */
public class G5BaseEntity<T> {
    public T retObj;
}
