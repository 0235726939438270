package com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck;

/**
 * One row of a lookup result: a label such as "Owner Name" and its value.
 */
public class VehicleModel {
    String label;
    String value;

    VehicleModel(String value, String label) {
        this.value = value;
        this.label = label;
    }
}
