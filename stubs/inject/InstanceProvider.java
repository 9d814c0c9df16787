// Stand-in for javax.inject-style providers of Firebase datatransport's generated factories: get gives the instance.
package inject;

public interface InstanceProvider {
    Object get();
}
