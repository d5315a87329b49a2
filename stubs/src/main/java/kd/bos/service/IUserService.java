// Stand-in for the platform's class IUserService.
package kd.bos.service;

public interface IUserService {
}
