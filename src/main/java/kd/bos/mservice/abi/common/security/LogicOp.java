/*
 * Operator a sub-check carries, read from the JSON strings AND and OR.
 */
package kd.bos.mservice.abi.common.security;

public enum LogicOp {

    AND, OR;
}
