/*
 * An empty class: it holds no state and declares no members.
 */
package kd.bos.mservice.abishared.gpt.service;

public class GPTService {
}
