// Stand-in for the platform's class ITimeService.
package kd.bos.service;

public interface ITimeService {
}
