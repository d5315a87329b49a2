/*
 * Kind of a platform node; ENTITY is the only kind defined.
 */
package kd.bos.mservice.abi.data.model;

public enum ERPCloudEntityType {

    ENTITY;
}
