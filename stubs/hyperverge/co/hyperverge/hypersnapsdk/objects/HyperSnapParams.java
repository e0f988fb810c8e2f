// Stands in for HyperVerge's HyperSnap SDK: the region its servers are in.
package co.hyperverge.hypersnapsdk.objects;

public class HyperSnapParams {
    public enum Region { India, AsiaPacific, UnitedStates }
}
